<?xml version="1.0" encoding="UTF-8"?>
<!-- Included by the graphic templates: draws texts as SVG lines of at most $chars characters,
     broken at spaces. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/2000/svg" xmlns:exsl="http://exslt.org/common" exclude-result-prefixes="exsl">

	<xsl:template name="lines">
		<xsl:param name="texts"/>
		<xsl:param name="x" select="30"/>
		<xsl:param name="y"/>
		<xsl:param name="step" select="16"/>
		<xsl:param name="chars" select="75"/>
		<xsl:variable name="wrapped">
			<xsl:for-each select="$texts">
				<xsl:call-template name="wrap">
					<xsl:with-param name="text" select="normalize-space(.)"/>
					<xsl:with-param name="chars" select="$chars"/>
				</xsl:call-template>
			</xsl:for-each>
		</xsl:variable>
		<xsl:for-each select="exsl:node-set($wrapped)/*">
			<text x="{$x}" y="{$y + $step * (position() - 1)}"><xsl:value-of select="."/></text>
		</xsl:for-each>
	</xsl:template>

	<xsl:template name="wrap">
		<xsl:param name="text"/>
		<xsl:param name="chars"/>
		<xsl:choose>
			<xsl:when test="string-length($text) &lt;= $chars">
				<line><xsl:value-of select="$text"/></line>
			</xsl:when>
			<xsl:otherwise>
				<xsl:variable name="space">
					<xsl:call-template name="last-space">
						<xsl:with-param name="s" select="substring($text, 1, $chars + 1)"/>
					</xsl:call-template>
				</xsl:variable>
				<xsl:variable name="cut">
					<xsl:choose>
						<xsl:when test="$space &gt; 0"><xsl:value-of select="$space"/></xsl:when>
						<xsl:otherwise><xsl:value-of select="$chars + 1"/></xsl:otherwise>
					</xsl:choose>
				</xsl:variable>
				<line><xsl:value-of select="substring($text, 1, $cut - 1)"/></line>
				<xsl:call-template name="wrap">
					<xsl:with-param name="text" select="normalize-space(substring($text, $cut))"/>
					<xsl:with-param name="chars" select="$chars"/>
				</xsl:call-template>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Position of the last space in $s, 0 if there is none. -->
	<xsl:template name="last-space">
		<xsl:param name="s"/>
		<xsl:param name="offset" select="0"/>
		<xsl:choose>
			<xsl:when test="contains($s, ' ')">
				<xsl:call-template name="last-space">
					<xsl:with-param name="s" select="substring-after($s, ' ')"/>
					<xsl:with-param name="offset" select="$offset + string-length(substring-before($s, ' ')) + 1"/>
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$offset"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>
