<?xml version="1.0" encoding="UTF-8"?>
<!-- Last print stage: lays the IPF document of any module (see ipf-cvp.xsl for its elements) out
	as XSL-FO on one A4 page master, Helvetica; a footer names the program, the date and the page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:i="http://daldalio.de/ns/arriba/ipf"
	exclude-result-prefixes="i">

	<xsl:template match="/i:document">
		<fo:root font-family="Helvetica" font-size="11pt" line-height="1.3">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm"
					margin="15mm 20mm 10mm 20mm">
					<fo:region-body margin-top="5mm" margin-bottom="15mm"/>
					<fo:region-after extent="10mm"/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:static-content flow-name="xsl-region-after">
					<fo:block font-size="8pt" color="#666666" border-top="0.5pt solid #999999" padding-top="1mm"
						text-align-last="justify">
						<xsl:value-of select="concat(@creator, ', ', @date)"/>
						<fo:leader/>
						<fo:page-number/>
					</fo:block>
				</fo:static-content>
				<fo:flow flow-name="xsl-region-body">
					<xsl:apply-templates/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<xsl:template match="i:logo">
		<fo:block text-align="right">
			<fo:external-graphic src="url('{@src}')" content-height="20mm"/>
		</fo:block>
	</xsl:template>

	<xsl:template match="i:address">
		<fo:block font-size="9pt" space-after="4mm">
			<xsl:apply-templates/>
		</fo:block>
	</xsl:template>

	<xsl:template match="i:line">
		<fo:block><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="i:date">
		<fo:block text-align="right"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="i:title">
		<fo:block font-size="18pt" font-weight="bold" color="#003366" space-before="6mm" space-after="4mm">
			<xsl:apply-templates/>
		</fo:block>
	</xsl:template>

	<xsl:template match="i:patient">
		<fo:block font-size="12pt" space-after="4mm"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="i:heading">
		<fo:block font-size="13pt" font-weight="bold" space-before="6mm" space-after="2mm" keep-with-next="always">
			<xsl:apply-templates/>
		</fo:block>
	</xsl:template>

	<xsl:template match="i:para">
		<fo:block space-after="1mm"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="i:table[i:row]">
		<fo:table table-layout="fixed" width="100%">
			<xsl:for-each select="i:row[1]/i:cell">
				<fo:table-column column-width="proportional-column-width({1 + (position() = 1) + (position() = last() and last() > 2)})"/>
			</xsl:for-each>
			<fo:table-body>
				<xsl:apply-templates/>
			</fo:table-body>
		</fo:table>
	</xsl:template>

	<xsl:template match="i:row">
		<fo:table-row>
			<xsl:apply-templates/>
		</fo:table-row>
	</xsl:template>

	<xsl:template match="i:cell">
		<fo:table-cell padding="1.5mm 1mm" border-bottom="0.5pt solid #bbbbbb">
			<fo:block><xsl:apply-templates/></fo:block>
		</fo:table-cell>
	</xsl:template>

	<!-- A bar of up to 40 mm for a value from 0 to 1. -->
	<xsl:template match="i:bar">
		<fo:block>
			<fo:leader leader-pattern="rule" rule-thickness="3mm" color="#cc3333"
				leader-length="{format-number(@value * 40, '0.0')}mm"/>
		</fo:block>
	</xsl:template>
</xsl:stylesheet>
